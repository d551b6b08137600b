/*
 * Dimmed pop-up listing the codes of one group, named by the "CODE" extra, fetched with COMPKEY
 * and the company sequence from the shared Condition. The adapter is attached empty, and hGetCode
 * replaces its rows when the reply arrives. Tapping a row puts that Code into the result Intent
 * under "Code" and finishes with RESULT_OK. Close finishes with RESULT_CANCELED.
 */
package lannonex.Freight18008804;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.view.list.adapter.CodeSelectorAdapter;
import lannonex.data.Code;

public class CodeSelector extends BaseActivity implements View.OnClickListener {

    Condition cond;

    Button btnClose;
    private ListView lvCode;

    private CodeSelectorAdapter adapter;

    Handler hGetCode = new Handler() {
        public void handleMessage(Message msg) {
            Collection<Code> Codes = (Collection<Code>) msg.obj;

            // Replaces the old rows with the reply so a second response doesn't duplicate entries.
            adapter.clearItems();
            for (Code code : Codes) {
                adapter.addItem(code);
            }
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before getCode, which reads the company sequence from it.
        cond = (Condition) getApplicationContext();

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.code_selector);

        this.btnClose = (Button) findViewById(R.id.btnClose);
        this.btnClose.setOnClickListener(this);

        this.lvCode = (ListView) findViewById(R.id.list_code);
        this.adapter = new CodeSelectorAdapter(this);
        this.lvCode.setAdapter(adapter);
        this.lvCode.setOnItemClickListener(lvOnClick);

        String code = "";
        // The catch covers a missing extras bundle; code then stays "" and is sent as is.
        try { code = getIntent().getExtras().getString("CODE"); } catch(Exception ex) {}
        getCode(code);
    }

    private void getCode(String pCode) {
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("COMPKEY", this.getResources().getString(R.string.COMPKEY));
        Param.put("COMPSEQ", cond.getCompSEQ());
        // Selects which code group the server returns; an empty string is passed through
        // unchanged.
        Param.put("CODE", pCode);
        super.getData(new TypeToken<Collection<Code>>(){}.getType(),
                this.getResources().getString(R.string.SEARCH_CODE), Param, hGetCode, true);
    }

    AdapterView.OnItemClickListener lvOnClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Code item = (Code) adapter.getItem(position);
            // Returns the tapped Code in the launching Intent under "Code", next to whatever
            // extras it already had.
            getIntent().putExtra("Code", item);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    };


    @Override
    public void onClick(View v) {
        // The switch has a single case, so any click ends the screen; btnClose adds
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.btnClose:
                setResult(RESULT_CANCELED, getIntent());
        }
        finish();
    }
}
