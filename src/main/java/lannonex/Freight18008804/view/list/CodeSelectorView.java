/*
 * Row view for one Code in a selector list: the constructor inflates list_code_selector into
 * itself, keeps the Code and writes its name and code into two TextViews, and setView swaps in
 * another Code the same way.
 */
package lannonex.Freight18008804.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;
import lannonex.data.Code;

public class CodeSelectorView extends LinearLayout {

	TextView tvName;
	TextView tvCode;

    Code code;

	public CodeSelectorView(Context context, Code pCode) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_code_selector, this, true);

		tvName = (TextView) findViewById(R.id.tvName);
		tvCode = (TextView) findViewById(R.id.tvCode);

		code = pCode;

        tvName.setText(code.getName());
        tvCode.setText(code.getCode());

	}

	public Code getCode(){
        return code;
    }

	/**
	 * Replaces the held Code as well, so getCode always matches the texts now shown.
	 */
	public void setView(Code pCode){
		code = pCode;
		tvName.setText(pCode.getName());
        tvCode.setText(pCode.getCode());
	}

}
