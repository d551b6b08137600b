package lannonex.com.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import lannonex.com.widget.Cdialog;

public class Alert {
	/**
	 * The dialog shown last. Each dialog's click handler dismisses its own dialog.
	 */
	static Cdialog cd= null;

	/**
	 * 대화상자(확인버튼만 존재 <br>
	 * 터치시 확인하고 받고 있는 대화상자를 제거한다.
	 * @method show
	 * @param ctx 컨텍스트
	 * @param Msg 메세지
	 * @return void
	 */
	public static void show(Context ctx , String Msg) {
		final Cdialog[] shown = new Cdialog[1];
		cd = shown[0] = new Cdialog(ctx, Msg, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shown[0].dismiss();
			}
		});  
		
		cd.setBackPressed(false); //백버튼 이벤트
		cd.setBtnTitle("    확    인    "); 
		cd.show();  
	}
	/**
	 * 토스트 메세지 보여주기
	 * @method Toast
	 * @param ctx 컨텍스트
	 * @param Msg 메세지
	 * @return void
	 */
	public static void Toast(Context ctx , String Msg) {
		// LENGTH_LONG keeps the toast up longer than LENGTH_SHORT.
		Toast.makeText(ctx,Msg , Toast.LENGTH_LONG).show();
	} 
	
}
