/*
 * Shows the templates stored with type "USER" in TemplateDatabase as a two-column grid, with an
 * empty message when there are none and a banner area below. loadTemplates queries the database,
 * sizes cells from the screen width with the same formula as MyCreationActivity and builds a new
 * TemplateAdapter. It runs in onCreate and again on each resume. TemplateListener lets the adapter
 * turn the empty message on.
 */
package com.jallero.flayerrmaker.main;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.model.TemplateInfo;

import app.poster.adapter.TemplateAdapter;
import app.flyer.core.callback.OptionMarker;
import app.ui.listeners.AdHelper;
import app.ui.listeners.TemplateDatabase;

import java.util.ArrayList;

public class MyTemplateActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public TemplateAdapter templateAdapter;
    public TextView emptyMessageView;
    public int selectedTemplateId;
    public int selectedPosition;

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_template);
        ImageView imageView = (ImageView) findViewById(R.id.ic_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyMessageView = findViewById(R.id.txtEmptyMsg);
        RelativeLayout rlAd = (RelativeLayout) findViewById(R.id.rl_ad);
        imageView.setOnClickListener(view -> onBackPressed());
        loadTemplates();
        // The ad area is always made visible, even when no banner is requested.
        rlAd.setVisibility(View.VISIBLE);
        // A banner is requested only with a connection and an adUnitId other than a single space.
        if (AdHelper.isNetworkConnected(this) && !AdHelper.adUnitId.equals(" ")) {
            AdHelper.showBannerAd(this,rlAd);
        }
    }

    // loads user templates
    public final void loadTemplates() {
        // Opens a new TemplateDatabase on every call and reads every template whose type is
        // "USER".
        ArrayList<TemplateInfo> listTemplate = new TemplateDatabase(this).getTemplatesByType("USER");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float f = getResources().getDisplayMetrics().density;
        int i = displayMetrics.widthPixels;
        // Same cell formula as the creations grid; for example 720 px at density 2 gives (720 −
        // 84) / 2 = 318 px wide and 318 × 700 / 507 = 439 px tall.
        int i2 = (int) ((((float) i) - (f *  42.0f)) / 2.0f);
        int i3 = (i2 * 700) / 507;
        templateAdapter = new TemplateAdapter(this, listTemplate, i2, i3, new TemplateListener(this));
        recyclerView.setAdapter(templateAdapter);
        // Sets visibility both ways, so a message shown by onEmpty is hidden again when templates
        // exist.
        if (listTemplate.size() > 0) {
            emptyMessageView.setVisibility(View.GONE);
        } else {
            emptyMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        super.onResume();
        // The adapter is set in onCreate, so each resume queries the database again and picks up
        // saved or deleted templates.
        if(templateAdapter != null) {
            loadTemplates();
        }
    }

    public static class TemplateListener implements OptionMarker {
        public final MyTemplateActivity activity;

        public TemplateListener(MyTemplateActivity activity) {
            this.activity = activity;
        }

        /**
         * Only shows the message; loadTemplates hides it again when the list is not empty.
         */
        public void onEmpty() {
            activity.emptyMessageView.setVisibility(View.VISIBLE);
        }
    }
}
