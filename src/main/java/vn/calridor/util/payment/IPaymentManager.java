package vn.calridor.util.payment;

import android.app.Activity;
import android.view.ViewGroup;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;

/**
 * Contract for one payment manager instance; the setters that return the manager itself can be
 * chained before a prepare or show call.
 */
public interface IPaymentManager {
	/**
	 * Selects the method list rather than a single method. It is negative so it never collides
	 * with the concrete types, which run from 1 to 7.
	 */
	public static final int PAYMENT_TYPE_LIST = -1;
	public static final int PAYMENT_TYPE_SMS = 1;
	public static final int PAYMENT_TYPE_COUPON = 3;
	/**
	 * Values do not follow declaration order (scratch is 2, coupon is 3), so compare types only
	 * through these constants.
	 */
	public static final int PAYMENT_TYPE_SCRATCH = 2;
	public static final int PAYMENT_TYPE_GOOGLE_CHECKOUT = 4;
	public static final int PAYMENT_TYPE_WAP_CHARGING = 5;
	public static final int PAYMENT_TYPE_CARD = 6;
	public static final int PAYMENT_TYPE_SOCIAL = 7;
	/**
	 * Returns this manager so setup reads as one chain, e.g.
	 * setContext(a).setPaymentListener(l).setRecognizeCode(c).
	 */
	public IPaymentManager setContext(Activity ctx);
	public IPaymentManager setPaymentListener(IPaymentListener listener);
	public void setPaymentContent(String quser,String quserScore);
	public void setPaymentContent();
	public String getPaymentContent();
	public String getPaymentContentHighscore();
	/**
	 * Chainable like setContext and setPaymentListener.
	 */
	public IPaymentManager setRecognizeCode(String recognizeCode);
	public void prepareWapCharging(String extraInfo,int charging,String extraHeader,int scoreAdded);
	/**
	 * prepare Scratch Card Payment activity will be launched if user decide to pay
	 * @param alertId
	 * @param vgAlertId
	 * @param operator
	 * @param operatorPrice
	 * @param codePrice
	 * @param cluster
	 * @param pass
	 * @param stamp
	 * @param scoreAdded
	 * @param description
	 */
	public void prepareScratch(int alertId, ViewGroup vgAlertId, int operator, int operatorPrice, int codePrice, int cluster, int pass, int stamp, 
			int scoreAdded, String description);
	/**
	 * launch default payment confirmation to ask user to pay with method set
	 * in memory in last time
	 */
	public void showDefaultPayment();
	/**
	 * launch list of payment method for user to choose
	 */	
	public void showPaymentMethodList();
	public void buildPaymentMethodList();
	/**
	 * prepare the list of of payment method if user decide to pay first
	 * then will launch paymentMethodList activity
	 * @param pC
	 * @param pccp
	 * @param pmcp
	 * @param ptcp
	 */
	public void prepareMethodList(int pC, int pccp, int pmcp,int ptcp,
			int ptccp,int pttcp,int mtp,int mdp,int mbtp,int vnp,int vinacc_p,int add_cp,
			int bcp);
	/**
	 * prepare sms payment method
	 * then if user decide to pay, the activity Sms Dialog will be launched
	 * @param smsPrice
	 */
	public void prepareSMS(String smsPrice);
	/**
	 * prepare coupon payment dialog
	 */
	public void prepareCoupon(int cluster,ViewGroup vgAlertId,int lid,int bid,String db);
	/**
	 * show PaymentAlert if user press to confirm then starts SmsPayment Dialog
	 * a wrapper to use with prepareScratch and showDefaultPayment
	 */
	public void prepareConfirmDialog(int topId, int rightId,
			int bottomId, int msgId, int exiId, int cancelId);
	/**
	 * using to prepare Card List before get user's decision 
	 * @param operator
	 * @param price
	 * @param moneyId
	 * @param cardNameId
	 * @param enterCodeId
	 * @param enterSerialId
	 * @param choicebtnId
	 * @param btn_closeId
	 * @param bodyId
	 * @param imgbtnId
	 * @param img_pId
	 * @param cardDesc
	 * @param cardDescription
	 */
	public void prepareCardList(int operator, int price, int moneyId, 
			int cardNameId, int enterCodeId, int enterSerialId,
			int choicebtnId, int btn_closeId, int bodyId, int imgbtnId, int img_pId,int cardDesc,
			String cardDescription);
	public void prepareCardDetailDialog(int titleId, int cardNameId, int priceId,
			int cashoutId, int originPriceId, int moneyId, int loadId, int hintId,
			int btnclose_id, int imgOperator, int cardCodeHintId, int cardCodeId,
			int cardSerialId);
	/*
	 * set card description
	 */
	public void setCardDescription(String db);
	public void setCouponDescription(String db);
	public void setPreDescription(String db);
	public void setScratchDescription(String db);
	public void setSmsDescription(String db);
	/**
	 * release the progress dialog shown while communicating with the server
	 */
	public void releaseProgressDialog();
	public void onResume();
	public void forcePaymentContent(String retStr);
	
	public boolean hasWapCharging();
	public int getWapValue();

	/**
	 * Every send method takes its user info and listener per call rather than from the manager's
	 * own listener.
	 */
	public boolean forceSendWapScoreRAWQuestion(String caption, String forceCode,
			String forceContent, IQplayHighScoreUserInfo userInfo, IQplayHighScoreListener listener);
	public boolean sendWapScoreRAWQuestion(String content,IQplayHighScoreUserInfo userInfo, IQplayHighScoreListener listener);
	public boolean sendSMSScoreRAW(String content,IQplayHighScoreUserInfo userInfo,
			IQplayHighScoreListener listener);
	/**
	 * The listener type here is the high-score one, not the IPaymentListener set through
	 * setPaymentListener.
	 */
	public boolean sendSMSScoreRAWQuestion(String content,IQplayHighScoreUserInfo userInfo, IQplayHighScoreListener iQplayHighScoreListener);
	public boolean sendForceSMSScoreRAWQuestion(String caption, String forceCode,String forceContent,
			IQplayHighScoreUserInfo userInfo,
			IQplayHighScoreListener iQplayHighScoreListener);
	public boolean sendSMSAchievementRAW(QplayAchievementElement item,IQplayAchievementUserInfo userInfo,
			IQplayAchievementListener listener);
	/**
	 * Achievement variants take a QplayAchievementElement item in place of a raw content string.
	 */
	public boolean sendSMSAchievementRAWQuestion(QplayAchievementElement item,IQplayAchievementUserInfo userInfo, IQplayAchievementListener iQplayAchievementListener);
	public boolean sendSMSAchievementRAWForceContent(String caption, String forceCode,
			QplayAchievementElement item, IQplayAchievementUserInfo userInfo,
			IQplayAchievementListener iQplayAchievementListener);
	public boolean sendWapAchievementRAWQuestion(QplayAchievementElement item,IQplayAchievementUserInfo userInfo, IQplayAchievementListener iQplayAchievementListener);

	public void release();
}
