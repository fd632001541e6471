/*
 * Shows a modal progress dialog as soon as it is constructed: the constructor inflates the layout,
 * attaches an animation to the image, sets the default text and calls show(). dismissDialog hides
 * it only while it is showing, and setMsg replaces the text.
 */
package org.cocos2dx.lua.xsdk;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lybf.cq.R;

public class LoadingDialog extends Dialog {
    private  Context context;
    private ImageView img;
    private TextView txt;

    public LoadingDialog(final Context context) {
        super(context, R.style.progress_dialog);

        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.logout_progress_dialog, null);

        img = view.findViewById(R.id.progress_dialog_img);
        txt = view.findViewById(R.id.progress_dialog_txt);

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.logout_dialog_progressbar);
        img.setAnimation(ani);
        txt.setText(R.string.progressbar_dialog_txt);

        setContentView(view);
        // Because show() runs here, creating the dialog displays it at once. A caller that wants
        // it hidden must dismiss it straight away, as XSDK.xOncreate does.
        show();
    }
    public void dismissDialog(){
        if (isShowing()){
            this.dismiss();
        }
    }
    public void setMsg(String msg){
        txt.setText(msg);
    }
    /**
     * This overload goes to TextView.setText(int), so msg must be a string resource id, not a
     * number to display.
     */
    public void setMsg(int msg){
        txt.setText(msg);
    }

}
