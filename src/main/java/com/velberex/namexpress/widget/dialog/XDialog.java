/*
 * Builds a modal confirmation dialog from a fixed layout with a title, a message and OK and cancel
 * text buttons, set up through chained setters that each return the dialog itself. The constructor
 * inflates the layout and finds the four TextViews that every setter writes to, so no setter can
 * run before it. The setters only store the listeners. When a button is tapped, onClick runs that
 * button's stored listener, if there is one, and then dismisses the dialog.
 */
package com.velberex.namexpress.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velberex.namexpress.R;

public class XDialog extends Dialog implements
		View.OnClickListener {

	private DialogClickListener okListener;
	private DialogClickListener cancleListener;
	TextView tvTitle ,tvContent,tvOk,tvCancle;

	public interface DialogClickListener {
		 void onClick();
	}
    
    
    /**
     * The no-title feature has to be requested before setContentView, because Android rejects
     * feature requests once content is set; both buttons send their clicks to this dialog, and
     * onClick tells them apart by view id.
     */
    public XDialog(Context context) {
    	super(context,R.style.NewAlertDialog);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.include_clear_cart_dialog);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvOk.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
	}


    /**
     * A null or empty title hides the title view completely instead of showing blank text; a
     * non-empty title makes it visible again.
     */
    public XDialog setTitle(String title){
    	if(!TextUtils.isEmpty(title)){
    		tvTitle.setVisibility(View.VISIBLE);
    		tvTitle.setText(title);
    		return this;
    	}else{
    		tvTitle.setVisibility(View.GONE);
    		return this;
    	}
    }
    
    /**
     * A null or empty label keeps the layout's default OK text, but the listener is always
     * replaced, so passing null drops an earlier OK action.
     */
    public XDialog setOkLinstener(String ok,DialogClickListener listener) {
    	if(!TextUtils.isEmpty(ok)){
    		tvOk.setText(ok);
    	}
    	okListener=listener;
		return this;
	}
    
    public XDialog setOkLinstener(String ok) {
    	if(!TextUtils.isEmpty(ok)){
    		tvOk.setText(ok);
    	}
		return this;
	}
    /**
     * The int overloads take a string resource id, not a number to print.
     */
    public XDialog setOkLinstener(int ok) {
    	tvOk.setText(ok);
		return this;
	}
    
    
    public XDialog setOkLinstener(int ok,DialogClickListener listener) {
    	tvOk.setText(ok);
    	okListener=listener;
		return this;
	}
    
    public XDialog setCancleListener(String cancle,DialogClickListener listener){
    	tvCancle.setText(cancle);
    	 cancleListener=listener;
    	return this;
    }
    
    public XDialog setCancleListener(String cancle){
    	tvCancle.setText(cancle);
    	return this;
    }
    
    public XDialog setCancleListener(int cancle,DialogClickListener listener){
    	tvCancle.setText(cancle);
    	cancleListener=listener;
    	return this;
    }
    /**
     * Only false has an effect, which is to hide the cancel button; true leaves its visibility as
     * it is.
     */
    public XDialog setHasCancle(boolean flag){
    	if(!flag){
    		tvCancle.setVisibility(View.GONE);
    	}
    	return this;
    }
    
    public XDialog setContent(String content){
    	tvContent.setText(content);
    	return this;
    }
    public XDialog setContent(int content){
    	tvContent.setText(content);
    	return this;
    }
	
    public XDialog setCancleListener(DialogClickListener listener) {
    	cancleListener=listener;
		return this;
	}
	
	public XDialog setCancleable(boolean isCancleable){
		setCancelable(isCancleable);
		return this;
	}
	

	/**
	 * The listener runs before dismiss, so the dialog is still showing while it runs; with no
	 * listener the button only closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			if(okListener!=null){
				okListener.onClick();
			}
			dismiss();
			break;
		case R.id.tv_cancle:
			if(cancleListener!=null){
				cancleListener.onClick();
			}
			dismiss();
			break;

		default:
			break;
		}
	}



}
