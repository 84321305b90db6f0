/*
 * Adjusts the layout of views added under a watched ViewGroup so that ad views sit at the bottom
 * centre. Sizes are registered per view with setAdUnit in a static weak map; applyGravityFix
 * installs a hierarchy listener that, for each new child, either gives it a fixed pixel size from
 * its own registered size or takes a height from the nearest registered ancestor and sets
 * bottom-centre gravity. The listener is also installed on child FrameLayouts, so nested additions
 * get the same treatment.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.targeting.DefaultUserTargetingInformation;
import com.zenrolio.foundation.android.view.units.DensityConverter;
import com.zenrolio.foundation.diagnostics.logging.LogFactory;
import com.zenrolio.foundation.diagnostics.logging.Logger;
import com.zenrolio.foundation.geometry.SizeF;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FrameGravityFixer
{

	private static final Logger log = LogFactory.getLog("AdMediator");
	/**
	 * Weak keys let registered views be garbage-collected; their entries vanish with them.
	 */
	private static WeakHashMap<View, SizeF> adUnits = new WeakHashMap();
	private static final Map<String, Class<? extends AdUnitConfiguration>> configTypes = new HashMap();
	private static final Set<String> tags = new HashSet();
	private static Class<? extends IUserTargetingInformation> targetingType = DefaultUserTargetingInformation.class;

	public static void setAdUnit(View view, SizeF adUnit)
	{
		adUnits.put(view, adUnit);
	}

	static SizeF getAdUnit(View view)
	{
		return adUnits.get(view);
	}

	public static void applyGravityFix(ViewGroup group)
	{
		// Replaces any hierarchy change listener the group already had.
		group.setOnHierarchyChangeListener(new FrameGravityListener(group));
	}

	public static Class<? extends IUserTargetingInformation> getTargetingType()
	{
		return targetingType;
	}

	private static class FrameGravityListener
		implements ViewGroup.OnHierarchyChangeListener
	{

		/**
		 * Held weakly so the listener does not keep the group alive; once the group is collected,
		 * additions are ignored.
		 */
		private final WeakReference<ViewGroup> groupRef;

		private FrameGravityListener(ViewGroup group)
		{
			groupRef = new WeakReference(group);
		}

		@Override
		public void onChildViewAdded(View parent, View child)
		{
			ViewGroup group;

			group = (ViewGroup)groupRef.get();
			// Accepts additions to the watched group itself or to any FrameLayout, such as nested
			// frames that received this listener.
			if(group == null || !(parent instanceof FrameLayout) && parent != group)
				return;
			DensityConverter converter = new DensityConverter(child.getContext());
			SizeF adUnit = FrameGravityFixer.getAdUnit(child);
			if(adUnit == null)
			{
				SizeF qLayoutAdUnit = findAdUnit(parent, group);
				ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
				boolean needLayoutChange = false;
				// -2 is WRAP_CONTENT; only wrap-content heights are replaced by the registered
				// height converted to pixels.
				if(layoutParams.height == -2 && qLayoutAdUnit != null)
				{
					layoutParams.height = SizeF.round(converter.toPixels(qLayoutAdUnit.height));
					needLayoutChange = true;
					FrameGravityFixer.log.info("FrameGravityFixer: Applied height adjustment");
				}
				if(layoutParams instanceof FrameLayout.LayoutParams)
				{
					// bottom | center_horizontal
					((FrameLayout.LayoutParams)layoutParams).gravity = 81;
					needLayoutChange = true;
					FrameGravityFixer.log.info("FrameGravityFixer: Applied bottom-center gravity adjustment");
				}
				if(needLayoutChange)
					child.setLayoutParams(layoutParams);
				// Propagates the listener into child frames, so their later children are adjusted
				// too.
				if(child instanceof FrameLayout)
					((FrameLayout)child).setOnHierarchyChangeListener(this);
			}
			else
			{
				SizeF finalSize = converter.toPixels(adUnit);
				// A registered size wins over existing params, which are replaced with fixed-size
				// FrameLayout.LayoutParams using gravity 81.
				child.setLayoutParams(new FrameLayout.LayoutParams(SizeF.round(finalSize.width), SizeF.round(finalSize.height), 81));
				FrameGravityFixer.log.info("FrameGravityFixer: Applied fixed size and bottom-center gravity adjustment");
			}
		}

		// Looks up the registered size on the view or its ancestors up to the observed group
		private SizeF findAdUnit(View view, View group)
		{
			SizeF adUnit = FrameGravityFixer.getAdUnit(view);
			if(adUnit == null && view != group)
			{
				ViewParent parent = view.getParent();
				if(parent != null && (parent instanceof View))
				{
					View parentView = (View)parent;
					adUnit = findAdUnit(parentView, group);
				}
			}
			return adUnit;
		}

		@Override
		public void onChildViewRemoved(View parent, View child)
		{
		}
	}

}
