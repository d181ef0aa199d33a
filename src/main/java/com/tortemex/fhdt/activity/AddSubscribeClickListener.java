package com.tortemex.fhdt.activity;

import android.view.View;

class AddSubscribeClickListener implements View.OnClickListener {
    final AddSubscribeActivity activity;
    AddSubscribeClickListener(AddSubscribeActivity paramAddSubscribeActivity){
        this.activity=paramAddSubscribeActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.submitSubscribe();
        activity.finish();
    }

}
