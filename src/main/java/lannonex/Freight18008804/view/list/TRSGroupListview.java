/*
 * Row view for one TRSGroup: the constructor inflates list_trs_group, finds the name, IP and port
 * TextViews and fills them through setText, and setView rebinds a reused row the same way.
 */
package lannonex.Freight18008804.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;
import lannonex.data.TRSGroup;

public class TRSGroupListview extends LinearLayout {

	TextView tvName;
	TextView tvIP;
    TextView tvPort;

    TRSGroup item;

	public TRSGroupListview(Context context, TRSGroup pItem) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_trs_group, this, true);

		tvName = (TextView) findViewById(R.id.tvName);
		tvIP = (TextView) findViewById(R.id.tvIP);
		tvPort = (TextView) findViewById(R.id.tvPort);

		item = pItem;
		
		setText();
	}

	public TRSGroup getItem(){
        return item;
    }

	public void setView(TRSGroup pItem){
        item = pItem;
		setText();
	}

	private void setText(){
        if(item != null){
            tvName.setText(item.getName());
            tvIP.setText(item.getIP());
            // The int port is converted to its decimal string, e.g. 8080 shows as "8080", since
            // setText with an int would look up a resource id.
            tvPort.setText(Integer.toString(item.getPort()));
        }
    }
}
