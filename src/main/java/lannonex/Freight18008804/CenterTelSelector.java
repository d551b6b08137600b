/*
 * Dimmed pop-up that fetches the call-center list (sending only COMPKEY) and shows it through a
 * CodeSelectorAdapter. Tapping an entry returns that Code in the result Intent under "Code" with
 * RESULT_OK. Close returns RESULT_CANCELED. The adapter is attached empty in onCreate and filled
 * when hGetCode receives the reply.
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

public class CenterTelSelector extends BaseActivity implements View.OnClickListener {
    Button btnClose;
    private ListView lvCode;

    private CodeSelectorAdapter adapter;

    Handler hGetCode = new Handler() {
        public void handleMessage(Message msg) {
            Collection<Code> Codes = (Collection<Code>) msg.obj;

            // Clearing first means a repeated reply replaces the rows instead of appending to
            // them.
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

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.center_tel_selector);

        this.btnClose = (Button) findViewById(R.id.btnClose);
        this.btnClose.setOnClickListener(this);

        this.lvCode = (ListView) findViewById(R.id.list_code);
        this.adapter = new CodeSelectorAdapter(this);
        // Attached while still empty so the list exists before the reply; rows appear after
        // hGetCode refills it.
        this.lvCode.setAdapter(adapter);
        this.lvCode.setOnItemClickListener(lvOnClick);

        String code = "";
        // When there are no extras the call throws, and the empty catch leaves code as "".
        try { code = getIntent().getExtras().getString("CODE"); } catch(Exception ex) {}
        getCode(code);
    }

    private void getCode(String pCode) {
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("COMPKEY", this.getResources().getString(R.string.COMPKEY));
        super.getData(new TypeToken<Collection<Code>>(){}.getType(),
                this.getResources().getString(R.string.CALL_CENTER_LIST), Param, hGetCode, true);
    }

    AdapterView.OnItemClickListener lvOnClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Code item = (Code) adapter.getItem(position);
            // The caller reads the chosen entry from the "Code" extra; reusing getIntent() also
            // returns the extras the screen was started with.
            getIntent().putExtra("Code", item);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    };


    @Override
    public void onClick(View v) {
        // Every click routed here finishes the screen, and only btnClose sets RESULT_CANCELED
        // first.
        switch (v.getId()) {
            case R.id.btnClose:
                setResult(RESULT_CANCELED, getIntent());
        }
        finish();
    }
}
