/*
 * Shows a dialog with its own title label, a text box filled with the given text, and cancel and
 * accept buttons. Both buttons close it, and accept then calls the listener passed to
 * setOnAcceptButtonClickListener. That listener reads the typed text with getEditContent, which
 * still works after dismissal because the EditText is held in a field.
 */
package com.dortero.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dortero.music.R;

/**
 * 带输入框的对话框
 */
public class DialogEdit extends Dialog {
	private EditText editText;
	private View.OnClickListener onAcceptButtonClickListener;

	public DialogEdit(Context context, String title, String text) {
		super(context);
		// Has to come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_edit);
		((TextView) findViewById(R.id.dialog_edit_title)).setText(title);
		editText = (EditText) findViewById(R.id.dialog_edit_message);
		editText.setText(text);
		// The cursor starts after the given text.
		editText.setSelection(editText.getText().length());
		findViewById(R.id.dialog_edit_button_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.dialog_edit_button_accept).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed first, so the listener may show the dialog again, for example
						// after empty input.
						dismiss();
						// Stays null until setOnAcceptButtonClickListener is called, and then
						// accept only closes the dialog.
						if (onAcceptButtonClickListener != null) {
							onAcceptButtonClickListener.onClick(v);
						}
					}
				});
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
		this.onAcceptButtonClickListener = listener;
	}

	public String getEditContent() {
		return editText.getText().toString();
	}

	/**
	 * Takes an InputType value, for example InputType.TYPE_CLASS_NUMBER for digits only.
	 */
	public void setEditType(int type) {
		editText.setInputType(type);
	}
}
