/*
 * Shows a tappable full-screen image as an entry screen. A tap swaps in a second image and fades
 * it out over three seconds. When the fade ends, a third image is shown and Street is started for
 * a result. Returning from Street restores the first image, so the sequence can be repeated.
 */
package telveto.door;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

public class door extends Activity
implements OnClickListener,
AnimationListener{
	private ImageView image;
	private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;

/*** System calls ************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Has to come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルバー表示しない

		image = new ImageView(this);
		image.setImageResource(R.drawable.d1);
		// Stretches the picture to fill the whole screen and ignores its aspect ratio.
		image.setScaleType(ScaleType.FIT_XY);
		setContentView(image,
				new ViewGroup.LayoutParams(MP, MP));

		image.setOnClickListener(this );

	}

/*** 次画面呼出と結果受取 ************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	//さきほど開いたActivityから帰ってきた時
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, including the plain finish() that Street calls from its close
		// button.
		image.setImageResource(R.drawable.d1);
	}

	boolean BACKMODE = false;

	private void goStreet() {
		Intent intent = new Intent(this, Street.class);
		intent.putExtra("title", "現在位置住所");
		// Uses request code 0. onActivityResult does not check the code.
		startActivityForResult(intent, 0);
	}

/*** イベント受取 ************************************************************/
	@Override
	public void onClick(View v) {
		if (v == image)
		{
			image.setImageResource(R.drawable.d2);
			// Fades from fully opaque to invisible over 3000 ms. fillAfter is not set, so the view
			// becomes visible again when the fade ends, now showing d3.
			AlphaAnimation alpha1 = new AlphaAnimation(1.0f, 0.0f);
			alpha1.setDuration(3000);
			alpha1.setAnimationListener(this);
			image.startAnimation(alpha1);
		}
	}


/*** Animation ************************************************************/
	@Override
	public void onAnimationEnd(Animation animation) {
		image.setImageResource(R.drawable.d3);
		// Street is started only after the fade has finished, because this activity is the
		// animation's listener.
		goStreet();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}

}
