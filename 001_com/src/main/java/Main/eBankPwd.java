/*
 * Loads the native library ebank, then main passes two fixed strings to the native PwdEnc and
 * prints what it returns.
 */
package Main;

public class eBankPwd {
		public static native String PwdEnc(String PwdString,String EleAccString);
		
		static {
			System.loadLibrary("ebank");
		}
		
		public static void main(String[] args) {
		String pin1 = "111111";
		String acc1 = "021302010100000143";
		
		System.out.println("pin1:" + pin1);
		System.out.println("acc1:" + acc1);

		String pwd = PwdEnc(pin1,acc1);
		
		System.out.println("pwd:["+pwd+"]");
	}

}
