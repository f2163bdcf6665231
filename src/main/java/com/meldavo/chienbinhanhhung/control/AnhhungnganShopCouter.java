/*
 * Draws the current level and, under each shop toggle, how many of that item the player holds:
 * lives, tanks, spread ammo and rocket ammo. onstage opens and closes the batch itself, so it must
 * be called outside any other begin/end pair.
 */
package com.meldavo.chienbinhanhhung.control;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;

/*
 * ve man choi va so luong do dung ben duoi moi nut cua shop
 */
public class AnhhungnganShopCouter {

	public static void onstage(SpriteBatch batcher, float delta) {
		batcher.begin();
		AnhhungnganAssets1.font.draw(batcher, "Level " + AnhhungngannLevel.state, 370, 440);
		dem(batcher, AnhhungnganAssets1.bt_traitim, AnhhungnganenStatusRambo.mang);
		dem(batcher, AnhhungnganAssets1.bt_xe, AnhhungngannSung.numberXe);
		dem(batcher, AnhhungnganAssets1.bt_dantrum, AnhhungngannSung.Dansung2);
		dem(batcher, AnhhungnganAssets1.bt_dantenlua, AnhhungngannSung.Dansung3);
		batcher.end();
	}

	static void dem(SpriteBatch batcher, Actor bt, int n) {
		// A button's position is relative to tb_shop, so adding the table's origin gives screen
		// coordinates. For example, with the table at (100, 120) and a cell at x 15 that is 80
		// wide, the text starts at 100 + 15 + 40 - 10 = 145.
		AnhhungnganAssets1.font.draw(batcher, "x" + n, AnhhungnganAssets1.tb_shop.getX() + bt.getX() + bt.getWidth() / 2 - 10,
				AnhhungnganAssets1.tb_shop.getY() + bt.getY() - 8);
	}
}
