/*
 * Builds an AdDiagnosticsLayout for Android by handing the base class a view creator whose
 * containers, text views and pacer views are Android-backed adapters tied to the given context.
 */
package com.zenrolio.foundation.android.advertising.mediator;

import android.content.Context;
import android.graphics.Color;

import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.android.ui.views.ContainerViewAdapter;
import com.zenrolio.foundation.android.ui.views.PacerViewAdapter;
import com.zenrolio.foundation.android.ui.views.TextViewAdapter;
import com.zenrolio.foundation.concurrency.DispatchHandler;
import com.zenrolio.foundation.concurrency.DispatchQueue;
import com.zenrolio.foundation.events.EventDispatcher;
import com.zenrolio.foundation.events.EventListener;
import com.zenrolio.foundation.layout.ManagedContainerView;
import com.zenrolio.foundation.layout.ManagedPacerView;
import com.zenrolio.foundation.layout.ManagedTextView;

public class DiagnosticsLayout extends AdDiagnosticsLayout {

   public DiagnosticsLayout(final Context context) {
      super(createViewCreator(context));
   }

   /**
    * Static because it runs as the argument to super(), before the instance exists.
    */
   private static IViewCreator createViewCreator(final Context context) {

      // One dispatcher is created per layout and shared by every container this creator makes.
      final EventListener eventListener = new EventDispatcher(new DispatchQueue(), new DispatchHandler());

      return new IViewCreator() {
         @Override
         public ManagedContainerView createEmpty() {
            return new ContainerViewAdapter(context, false, eventListener);
         }

         @Override
         public ManagedTextView createTextView(String text) {
            TextViewAdapter textView = new TextViewAdapter(context, text);
            // Background is set on the underlying Android view while text color goes through the
            // adapter, giving white on black.
            textView.getAndroidView().setBackgroundColor(Color.BLACK);
            textView.setTextColor(Color.WHITE);

            return textView;
         }

         @Override
         public ManagedPacerView createPacerView() {
            PacerViewAdapter view = new PacerViewAdapter(context);
            // Callers get a pacer that has already been started.
            view.start();
            return view;
         }
      };
   }
}
