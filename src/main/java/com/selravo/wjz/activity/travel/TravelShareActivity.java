/*
 * Reads a trip from the intent extras, shows the trip's name and total cost, and shares a one-line
 * summary as plain text through the system chooser. If the extra is missing, both labels show
 * empty text and the shared text is empty as well.
 */
package com.selravo.wjz.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.MoneyFormatter;

/**
 * Shares a trip (extra "User_sheet_child_obj"): shows its name and total cost, and the share
 * button hands that summary to the system share sheet.
 */
public class TravelShareActivity extends BaseSwipeBackActivity {

    /**
     * Stays null when the intent carries no extras or no value under the key; every text helper
     * checks for that case.
     */
    private TravelSheetChildModel travelChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // A different serializable type stored under this key would throw a ClassCastException
            // here.
            travelChild = (TravelSheetChildModel) getIntent().getExtras().getSerializable("User_sheet_child_obj");
        }
        ((TextView) findViewById(R.id.tv_name)).setText(travelChild == null ? "" : travelChild.getName());
        ((TextView) findViewById(R.id.tv_amount)).setText(getSummary());
        findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, getShareText());
                // Wrapping the intent in a chooser shows the app picker on every share, titled
                // with the share_travel string.
                startActivity(Intent.createChooser(send, getString(R.string.share_travel)));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_share_view;
    }

    private String getSummary() {
        // The cost goes through MoneyFormatter after a fixed prefix, and the same string is reused
        // as the tail of the share text.
        return travelChild == null ? "" : "共花费 " + MoneyFormatter.format(travelChild.getCostAll());
    }

    /** The text shared, e.g. "旅行「东京」共花费 1,200.00". */
    String getShareText() {
        // Package-private, and builds a new string on each call, so the shared text matches the
        // trip as it is at the moment of the tap.
        return travelChild == null ? "" : "旅行「" + travelChild.getName() + "」" + getSummary();
    }
}
