package com.meldavo.chienbinhanhhung.main;

/*
 * yeu cau gui sang activity (quang cao, hop thoai)
 */
public interface IActivityRequestHandler {
	public void request_banner();

	public void hide_banner();

	public void showDialogHandler(int id);
}
