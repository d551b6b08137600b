/*
 * Gives any view a 200 ms burst that enlarges it around its centre and fades it out at the same
 * time.
 */
package lannonex.com.Animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class CanimationUtil {
	
	
	/**
	 * 에니메이션
	 * @method scaleAnimation
	 * @param view
	 * @return void
	 */
	public static void scaleAnimation(View view)
	{
		//여러 에니메이션을 동시에 제어하기 위해 동시 에니메이션 클래스를 만든다.
		
		AnimationSet animationSet = new AnimationSet(false);  //여러개의 animation을 가질수 있다.
		
		// Grows the view to 2.5 times its size around its own center while fading it out. Both
		// parts run together for 200 ms.
		Animation animation = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		
		Animation alpha = new AlphaAnimation(1.0f,0.0f); //투명도
		alpha.setDuration(200);
		
		// With the set built as false, each child keeps its own interpolator instead of sharing
		// the set's.
		animationSet.addAnimation(animation);
		animationSet.addAnimation(alpha);
		
		// Starts at once; as neither part keeps its end state, the view shows at normal size and
		// opacity again when the 200 ms are over.
		view.startAnimation(animationSet);
	}

}
