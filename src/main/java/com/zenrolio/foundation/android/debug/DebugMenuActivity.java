/*
 * An activity that uses the activity_redist_debug layout and, once created, attaches a
 * DescriptorFactory with a ViewCallback to its fragment_container view.
 */
package com.zenrolio.foundation.android.debug;

import android.os.Bundle;
import android.view.View;

import com.lbrc.PeriodCalendar.R;

import unnamed.BaseActivity;
import unnamed.DescriptorFactory;
import unnamed.ViewCallback;

public final class DebugMenuActivity extends BaseActivity {
   public static final int DEFAULT_PAGE = 0;

   public DebugMenuActivity() {
      super(R.layout.activity_redist_debug);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View container = this.findViewById(R.id.fragment_container);
      DescriptorFactory.attach(container, new ViewCallback((byte) 1));
   }
}
