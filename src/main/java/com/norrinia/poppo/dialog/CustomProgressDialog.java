/*
 * Dialog with no window title whose layout holds a title, a message, a progress bar and a cancel
 * view; the constructor inflates that layout and looks up these views, and the setters write text
 * into them.
 */
package com.norrinia.poppo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrinia.poppo.R;

//只是用来旋转的圆的进度条-带标题
public class CustomProgressDialog extends Dialog {

  Context context;
  public ProgressBar progressBar;
  TextView titleView = null;
  TextView messageView = null;
  View decorView = null;
  public View mCancelBtn;

  public CustomProgressDialog(Context context) {
    super(context);
    this.context = context;

    // Must come before setContentView, since a window feature cannot be requested once content has
    // been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_common_tips_hasprogress);

    // Clearing the window background leaves only the inflated layout's own drawing visible.
    decorView = getWindow().getDecorView();
    decorView.setBackgroundResource(android.R.color.transparent);

    titleView = (TextView) findViewById(R.id.dialog_title_id);
    messageView = (TextView) findViewById(R.id.dialog_message_id);
    mCancelBtn = decorView.findViewById(R.id.dialog_cancel_id);

    progressBar = (ProgressBar) findViewById(R.id.progressbar_id);
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    titleView.setText(title);
  }

  @Override
  public void setTitle(int titleId) {
    super.setTitle(titleId);
    titleView.setText(context.getResources().getString(titleId));
  }

  /**
   * Also turns on scrolling, so a message longer than the text view can be scrolled inside it.
   */
  public void setMessage(CharSequence message) {
    messageView.setText(message);
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  public void setMessage(int messageId) {
    messageView.setText(context.getResources().getString(messageId));
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

}
