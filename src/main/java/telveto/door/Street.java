/*
 * Shows a web page full screen under five buttons. Four of the buttons run named JavaScript
 * functions inside that page, and the fifth closes this screen to go back to the caller. The page
 * can call viewSource through the bridge named "activity". That call arrives off the main thread,
 * so it is passed to the main thread through the shared handler before a toast is shown.
 * ViewUrlClient gets the page-finished events and reads and clears the BACKMODE flag.
 */
package telveto.door;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Street extends Activity
implements OnClickListener,
AnimationListener{
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	private Button btn1, btn2, btn3, btn4, btn5;
	private ImageView image;
	private WebView webview;
	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

/*** System calls ************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルバー表示しない

		setContentView(R.layout.web);

		btn5 = findViewById(R.id.btn_5);
		btn1 = findViewById(R.id.btn_1);
		btn2 = findViewById(R.id.btn_2);
		btn3 = findViewById(R.id.btn_3);
		btn4 = findViewById(R.id.btn_4);
		btn5.setOnClickListener(this );
		btn1.setOnClickListener(this );
		btn2.setOnClickListener(this );
		btn3.setOnClickListener(this );
		btn4.setOnClickListener(this );

		//------------------------------------------
		//Webビュー設定
		//------------------------------------------
		webview = findViewById(R.id.webview);
    	webview.setWebViewClient(new WebViewClient());
	    WebSettings settings = webview.getSettings();
	    settings.setJavaScriptEnabled(true);
		// Replaces the client set above, so only ViewUrlClient receives page callbacks.
		webview.setWebViewClient(new ViewUrlClient());
		// Makes this activity visible to page scripts as window.activity. On newer Android
		// versions, only methods marked @JavascriptInterface can be called from a script.
		webview.addJavascriptInterface(this, "activity");
		webview.loadUrl("https://door-app.example/and/door/");


	}

	private void setWeb(){
	}


/*** イベント受取 ************************************************************/
	@Override
	public void onClick(View v) {
		if (v == image)
		{
			image.setImageResource(R.drawable.d2);
			AlphaAnimation alpha1 = new AlphaAnimation(1.0f, 0.0f);
			alpha1.setDuration(4000);	//4秒
			alpha1.setAnimationListener(this);
			image.startAnimation(alpha1);
		} else if (v==btn1) {
			// Loading a javascript: URL runs the named function in the page that is already
			// loaded, without navigating away.
			webview.loadUrl("javascript:btnDisp();");
		} else if (v==btn2) {
			webview.loadUrl("javascript:pantoL();");
		} else if (v==btn3) {
			webview.loadUrl("javascript:pantoR();");
		} else if (v==btn4) {
			webview.loadUrl("javascript:stop();");
		} else if (v==btn5) {
			// Goes back to door, whose onActivityResult then resets its image.
			finish();
		}
	}

  private static class ViewSourceClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      // Once each page finishes loading, sends the page's full HTML back through the bridge to
      // viewSource.
      view.loadUrl(
          "javascript:window.activity.viewSource(document.documentElement.outerHTML);");
    }
  }

  @JavascriptInterface
  public void viewSource(final String src) {
    // The bridge calls this method on a WebView thread, and a Toast must be shown from the UI
    // thread.
    handler.post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(getBaseContext(), "現" + src, Toast.LENGTH_LONG).show();
      }
    });
  }

	/**
	 * While true, the next page-finished event only resets the flag to false.
	 */
	boolean BACKMODE = false;
	
	private class ViewUrlClient extends WebViewClient{
	    @Override
	    public void onPageFinished(WebView view, String url) {
    		if(BACKMODE){
    			BACKMODE = false;
    		}else{
    			view.getUrl().indexOf("http://zip.sub.jp/api/gmap/two.html");
    		}
      	}
    }

    private void launch(String url) {
    	  try {
    	        // Opens the URL in any app that handles ACTION_VIEW. If starting it fails, the
    	        // exception is swallowed and nothing happens.
    	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	        startActivity(intent);
    	  } catch (Exception e) {
    	        // 対応しているアプリがない場合
    	  }
    	}

/*** Animation ************************************************************/
	@Override
	public void onAnimationEnd(Animation animation) {
		Toast.makeText(this, "自動生成されたメソッド" , Toast.LENGTH_SHORT).show();
		setWeb();

	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}

}
