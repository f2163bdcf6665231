/*
 * Holds process-wide display metrics and fonts in a static instance, so views can size and style
 * themselves without passing a Context. init must be called first: it replaces the instance and
 * records screen density, the cache directory and a bitmap scale relative to a 720-pixel short
 * side. Every other static method reads that instance. initTypeface then loads three fonts from
 * classpath resources, copying each to a file under the cache directory, because the typefaces are
 * created from files.
 */
package vn.alvirix.util.offers.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DisplayUtils
{
    private float pixelPerDp;
    protected Typeface tf;
    protected Typeface tfBold;
    protected Typeface tfItalic;
    private float bitmapScale;
    private File cacheDir;

    private static DisplayUtils displayUtils;

    public static void init(Context context)
    {
        // Each call creates a fresh instance, so typefaces loaded earlier are dropped until
        // initTypeface runs again.
        displayUtils = new DisplayUtils();
        displayUtils.pixelPerDp = context.getResources().getDisplayMetrics().density;
        displayUtils.cacheDir = context.getCacheDir();

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Uses the shorter side so the scale is the same in portrait and landscape.
        int screenWidth = Math.min(display.getWidth(), display.getHeight());

        // Example: a 1080 by 1920 screen gives 1080 / 720 = 1.5.
        displayUtils.bitmapScale = screenWidth / 720.0f;
    }

    public static int pixelFromDp(int dp)
    {
        // Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 2 dp gives
        // 5.5 + 0.5, which becomes 6 pixels.
        return (int)(dp * displayUtils.pixelPerDp + 0.5f);
    }

    public static void initTypeface(Class clazz)
    {
        // The leading slash makes getResourceAsStream resolve the path from the classpath root,
        // not from the given class's package.
        displayUtils.tf = FileStreamTypeface(clazz, "/vn/alvirix/util/offers/dialogs/resources/text.ttf");
        displayUtils.tfBold = FileStreamTypeface(clazz, "/vn/alvirix/util/offers/dialogs/resources/text_bold.ttf");
        displayUtils.tfItalic = FileStreamTypeface(clazz, "/vn/alvirix/util/offers/dialogs/resources/text_italic.ttf");
    }

    public static Typeface getTypeface()
    {
        return displayUtils.tf;
    }

    public static Typeface getItalicTypeface()
    {
        return displayUtils.tfItalic;
    }

    public static Typeface getBoldTypeface()
    {
        return displayUtils.tfBold;
    }

    public static float getBitmapScale()
    {
        return displayUtils.bitmapScale;
    }

    // Copies the font resource to the app's private cache directory (once) and loads the typeface from that file
    private static Typeface FileStreamTypeface(Class clazz, String fileName)
    {
        Typeface typeface = null;
        InputStream is = clazz.getResourceAsStream(fileName);
        // fileName starts with a slash and carries the package path, so the cached copy lands in
        // matching subfolders under this directory. This is why the parent folders are created
        // below.
        String path = displayUtils.cacheDir.getAbsolutePath() + "/data/alvirix/temp";

        File dir = new File(path);
        if (dir.exists() || dir.mkdirs())
        {
            File output = new File(path + "/" + fileName);
            // An existing copy is reused. If loading it fails, it is deleted, and the copy step
            // below writes it again from the resource.
            if (output.exists())
            {
                try
                {
                    typeface = Typeface.createFromFile(output);
                    if (is != null)
                        is.close();
                    return typeface;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    output.delete();
                }
            }
            else
            {
                try
                {
                    output.getParentFile().mkdirs();
                    output.createNewFile();
                }catch (IOException io)
                {
                    io.printStackTrace();
                    return typeface;
                }
            }

            try (is; BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output)))
            {
                // available() may be 0 for a packaged resource, so the buffer has a fixed size.
                byte[] buffer = new byte[8192];

                int count = 0;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((count = is.read(buffer)) > 0)
                {
                    bos.write(buffer, 0, count);
                }

                bos.close();
                typeface = Typeface.createFromFile(output);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }



        return typeface;
    }
}
