/*
 * Shared keys and status codes: the int codes travel as broadcast extras under DOWNLOAD_SIGN_KEY,
 * and DOWNLOAD_ACTION is the action those broadcasts carry.
 */
package cn.solritia.app;

public class BCPR_Constants {
	
	public static final String SIGN_KEY="sign";
	public static final String DOWNLOAD_SIGN_KEY="download";
	
	public static final int STOP=0;
	public static final int PLAY=1;
	public static final int SUSPEND=2;
	public static final int IS_DOWNLOAD=3;
	public static final int UPDATE_UI=4;
	
	public static final String DOWNLOAD_ACTION="cn.download.app.DOWNLOAD";
	
	public static final String SEVICE_NAME="cn.solritia.app.BCPR_PlayService";

}
