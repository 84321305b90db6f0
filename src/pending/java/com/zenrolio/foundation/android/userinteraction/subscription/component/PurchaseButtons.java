/*
 * Custom RelativeLayout that inflates the purchase-buttons layout into itself and exposes its
 * purchase and restore views to callers. Its views are reached through a view binding held by a
 * delegate property, and the static block builds the property reference that getBinding passes to
 * that delegate. Callers take the plan-selection listener and invoke it with a plan number to
 * relabel the purchase button. They call setLoading to swap the restore button for a progress bar
 * while work is pending.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zenrolio.foundation.android.userinteraction.component.RoundedButtonRedist;
import com.zenrolio.foundation.android.userinteraction.subscription.LayoutIds;
import com.zenrolio.foundation.android.userinteraction.subscription.StringIds;
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPurchaseButtonsBinding;

import g.a.b.a.h.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class PurchaseButtons extends RelativeLayout {
   static final KProperty<Object>[] $$delegatedProperties;
   private final ReadOnlyProperty bindingDelegate = a.a(this, new BindingFactory(this));
   private final Function1<Integer, Unit> onPlanSelectedListener = new PlanSelectionHandler();

   static {
      KProperty[] properties = new KProperty[1];
      // This reference is the property argument that getBinding passes to
      // bindingDelegate.getValue, read from slot 0, the only slot.
      PropertyReference1Impl bindingProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PurchaseButtons.class), "binding", "getBinding()Lcom/zenrolio/foundation/android/userinteraction/subscription/databinding/ViewPurchaseButtonsBinding;");
      Reflection.property1(bindingProperty);
      properties[0] = bindingProperty;
      $$delegatedProperties = properties;
   }

   // Creates the view binding for the given layout group.
   static final class BindingFactory extends Lambda implements Function1<ViewGroup, ViewBinding> {
      private final ViewGroup group;

      BindingFactory(ViewGroup group) {
         super(1);
         this.group = group;
      }

      @Override
      public ViewBinding invoke(ViewGroup it) {
         // The lambda's own argument is ignored; the group captured at construction, which is this
         // PurchaseButtons, is what gets passed on.
         return new g.a.b.a.h.b.e.a<>(ViewPurchaseButtonsBinding.class).b(this.group);
      }
   }

   // Updates the purchase button text for the selected plan; -1 clears it.
   private final class PlanSelectionHandler extends Lambda implements Function1<Integer, Unit> {
      PlanSelectionHandler() {
         super(1);
      }

      private final void updatePurchaseText(int selectedPlan) {
         Context context = PurchaseButtons.this.getContext();
         // For example, 2 shows the plan-two string, -1 shows empty text, and any other value such
         // as 0 or 1 shows the default string.
         PurchaseButtons.this.getPurchase().setText(selectedPlan == -1 ? "" : (selectedPlan == 2 ? context.getString(StringIds.purchase_button_plan_two_text) : context.getString(StringIds.purchase_button_default_text)));
      }

      @Override
      public Unit invoke(Integer integer) {
         int selectedPlan = integer.intValue();
         updatePurchaseText(selectedPlan);
         return Unit.INSTANCE;
      }
   }

   public PurchaseButtons(Context context) {
      // Mask 6 sets bits 2 and 4, so attrs falls back to null and defStyleAttr to 0.
      this(context, null, 0, 6, null);
   }

   public PurchaseButtons(Context context, AttributeSet attrs) {
      // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
      this(context, attrs, 0, 4, null);
   }

   public PurchaseButtons(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      // Each set bit in defaultsMask replaces its argument with the default: bit 2 covers attrs
      // and bit 4 covers defStyleAttr.
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   public PurchaseButtons(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Passing true attaches the inflated children directly to this view.
      View inflatedLayout = LayoutInflater.from(getContext()).inflate(LayoutIds.view_purchase_buttons, this, true);
      Intrinsics.checkNotNull(inflatedLayout);
   }

   private final ViewPurchaseButtonsBinding getBinding() {
      return (ViewPurchaseButtonsBinding) this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
   }

   public final Function1<Integer, Unit> getOnPlanSelectedListener() {
      return this.onPlanSelectedListener;
   }

   public final TextView getPurchase() {
      // The rounded button is handed out as a plain TextView.
      RoundedButtonRedist roundedButtonRedist = getBinding().purchaseButton;
      return roundedButtonRedist;
   }

   public final TextView getRestore() {
      TextView textView = getBinding().restoreButton;
      return textView;
   }

   public final void setLoading(boolean isLoading) {
      ViewPurchaseButtonsBinding binding = getBinding();
      // While loading, the purchase button stays on screen but ignores taps.
      binding.purchaseButton.setClickable(!isLoading);
      TextView textView = binding.restoreButton;
      boolean showProgress = true;
      // 4 is INVISIBLE, so the hidden restore button keeps its space, and 0 is VISIBLE.
      textView.setVisibility(isLoading ? 4 : 0);
      ProgressBar progressBar = binding.restoreProgressBar;
      if (!isLoading) {
         showProgress = false;
      }
      // 8 is GONE, so the progress bar takes no space when idle; it and the restore button are
      // never visible together.
      progressBar.setVisibility(showProgress ? 0 : 8);
   }
}
