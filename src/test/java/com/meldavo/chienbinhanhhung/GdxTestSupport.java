package com.meldavo.chienbinhanhhung;

import com.badlogic.gdx.*;
import com.badlogic.gdx.backends.headless.*;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import org.mockito.Mockito;
import java.nio.IntBuffer;
import static org.mockito.ArgumentMatchers.*;

/** Test helper: headless app, GL20 and Graphics stand-ins, and a Gdx.input stand-in for touches. */
final class GdxTestSupport {
  static HeadlessApplication app;

  static synchronized void start() {
    if (app != null) return;
    app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
  }

  /** Mockito GL20 whose compile/link status reads 1 and whose create* return non-zero handles. */
  static void installMockGL() {
    GL20 gl = Mockito.mock(GL20.class);
    Mockito.doAnswer(inv -> { int p = inv.getArgument(1); IntBuffer b = inv.getArgument(2);
        b.put(0, (p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS) ? 1 : 0); return null; })
      .when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
    Mockito.doAnswer(inv -> { int p = inv.getArgument(1); IntBuffer b = inv.getArgument(2);
        b.put(0, (p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS) ? 1 : 0); return null; })
      .when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
    Mockito.when(gl.glCreateShader(anyInt())).thenReturn(1);
    Mockito.when(gl.glCreateProgram()).thenReturn(1);
    Gdx.gl = Gdx.gl20 = gl;
  }

  /** An 800x480 screen whose frames last 1/30 s (Stage.act and Game.render read the delta). */
  static void installScreen() {
    Gdx.graphics = new com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics() {
      @Override public int getWidth() { return 800; }
      @Override public int getHeight() { return 480; }
      @Override public int getBackBufferWidth() { return 800; }
      @Override public int getBackBufferHeight() { return 480; }
      @Override public float getDeltaTime() { return 1 / 30f; }
    };
  }

  /** Keeps the screens' input processor and answers polled touches (pointer 0, screen coordinates). */
  static final class Touch extends MockInput {
    InputProcessor processor;
    int x, y;
    boolean down, just;
    @Override public void setInputProcessor(InputProcessor p) { processor = p; }
    @Override public InputProcessor getInputProcessor() { return processor; }
    @Override public boolean justTouched() { return just; }
    @Override public boolean isTouched() { return down; }
    @Override public boolean isTouched(int p) { return down && p == 0; }
    @Override public int getX() { return x; }
    @Override public int getX(int p) { return x; }
    @Override public int getY() { return y; }
    @Override public int getY(int p) { return y; }
  }
}
