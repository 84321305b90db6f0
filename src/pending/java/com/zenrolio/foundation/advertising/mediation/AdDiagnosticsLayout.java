/*
 * Shows a diagnostics panel of four text lines (current ad, search, last message, sequencer) and
 * an optional pacer item, and rewrites those lines as mediation reports progress through the
 * IAdDiagnostics callbacks. The public constructor wraps a j_2 factory in an IViewCreator whose
 * createPacerView returns null, so only a subclass passing its own creator can add a pacer. Each
 * status setter builds a labelled string, passes it to one line view, then calls Update.
 * beginPreparingAd and setCurrentlyDisplayingAd also blank the search and last-message lines so
 * text from the previous ad does not linger.
 */
package com.zenrolio.foundation.advertising.mediation;

import g.a.c.h.c;
import g.a.c.h.d;
import g.a.c.h.e_2;
import g.a.c.h.g_2;
import g.a.c.h.h_2;
import g.a.c.h.j_2;
import g.a.c.h.k;
import g.a.c.h.m;
import g.a.c.h.v;
import g.a.c.m.a;
import g.a.c.m.b;

public class AdDiagnosticsLayout extends c implements IAdDiagnostics {
  /**
   * The four line views are assigned once in the protected constructor, and every setter uses them
   * without null checks.
   */
  private h_2 currentAdView;
  private h_2 searchAdView;
  private h_2 lastMessageAdView;
  private h_2 sequencerAdView;

  public AdDiagnosticsLayout(final j_2 viewFactory) {
    // Delegates to the protected constructor with an anonymous creator built on viewFactory;
    // because its createPacerView returns null, this path never adds a pacer row.
    this(new IViewCreator() {
      public e_2 createEmpty() {
        return viewFactory.a(false);
      }

      public h_2 createTextView(String text) {
        h_2 view = viewFactory.c(b.b, a.c, text);
        viewFactory.b(view, a.b);
        return view;
      }

      public g_2 createPacerView() {
        return null;
      }
    });
  }

  /**
   * Appends the mediated name in parentheses only when it is non-null, e.g. ("A", "B") gives "A
   * (B)" and ("A", null) gives "A".
   */
  private static String formatProvider(String name, String mediatedName) {
    StringBuilder builder = new StringBuilder();
    String suffix;
    if (mediatedName == null) {
      suffix = "";
    } else {
      suffix = " (" + mediatedName + ")";
    }

    return builder.append(name).append(suffix).toString();
  }

  /**
   * Every setter ends here, so the root receives VISIBLE again on each status change, after any
   * INVISIBLE passed by the constructor's listener or by setLayoutVisibility.
   */
  public void Update() {
    this.getView().i(v.VISIBLE);
    this.getView().o();
    super.Update();
  }

  public void beginPreparingAd(AdType adType) {
    this.searchAdView.f("");
    this.lastMessageAdView.f("");
    k searchView = this.searchAdView;
    v visible = v.VISIBLE;
    searchView.i(visible);
    this.lastMessageAdView.i(visible);
    this.Update();
  }

  /**
   * Only the top provider name is used, e.g. errorMessage "timeout" and provider "P" give
   * "failure:   timeout - P".
   */
  public void setAdProviderFailedStatus(AdType adType, String adProviderName, String errorMessage) {
    this.lastMessageAdView.f("failure:   " + errorMessage + " - " + adProviderName);
    this.Update();
  }

  /**
   * For example, status "loaded" with providers "P" and "M" gives "message:   loaded - P (M)".
   */
  public void setAdProviderStatus(AdType adType, String adProviderName, String mediatedAdProviderName, String status) {
    this.lastMessageAdView.f("message:   " + status + " - " + formatProvider(adProviderName, mediatedAdProviderName));
    this.Update();
  }

  /**
   * A size of "320x50" with provider "P" gives "search:    [ -- 320x50:P -- ]"; a null size drops
   * the size and colon, giving "search:    [ -- P -- ]".
   */
  public void setAdSearchStatus(AdType adType, String adSizeString, String providerToSearch) {
    StringBuilder sb = new StringBuilder();
    sb.append("search:    [ -- ");
    if (adSizeString != null) {
      sb.append(adSizeString);
      sb.append(":");
    }

    StringBuilder status = sb.append(providerToSearch).append(" -- ]");
    this.searchAdView.f(status.toString());
    this.Update();
  }

  /**
   * The sequencer line is never blanked by beginPreparingAd or setCurrentlyDisplayingAd, so it
   * keeps its last value across ads.
   */
  public void setAdSequencerStatus(AdType adType, String status) {
    this.sequencerAdView.f("sequencer: " + status);
    this.Update();
  }

  public void setCurrentlyDisplayingAd(AdType adType, String adProviderName, String mediatedAdProviderName) {
    this.currentAdView.f("current:   " + formatProvider(adProviderName, mediatedAdProviderName));
    this.searchAdView.f("");
    this.lastMessageAdView.f("");
    k searchView = this.searchAdView;
    v visible = v.VISIBLE;
    searchView.i(visible);
    this.lastMessageAdView.i(visible);
    this.Update();
  }

  /**
   * Does not call Update, so the next status setter passes VISIBLE to the root again and overrides
   * this value.
   */
  public void setLayoutVisibility(v visibility) {
    this.getView().i(visibility);
  }

  /**
   * The order of steps matters: the text views are added to the layout as current, search, last
   * message, sequencer, each scaled 100 by 100. The pacer goes last at 100 by 40, and
   * setActualLayout runs only after all children are added.
   */
  protected AdDiagnosticsLayout(IViewCreator viewCreator) {
    final e_2 rootView = viewCreator.createEmpty();
    m layout = new d(rootView);
    rootView.e().c(new j.d() {
      public void Invoke() {
        rootView.i(v.INVISIBLE);
      }
    });
    this.currentAdView = viewCreator.createTextView("Current Ad");
    this.searchAdView = viewCreator.createTextView("Search Ad");
    this.lastMessageAdView = viewCreator.createTextView("Last Message Ad");
    this.sequencerAdView = viewCreator.createTextView("Sequencer Ad");
    g_2 currentAdItem = this.currentAdView;
    currentAdItem.ScaleXY(100.0F, 100.0F);
    layout.w(currentAdItem);
    g_2 searchAdItem = this.searchAdView;
    searchAdItem.ScaleXY(100.0F, 100.0F);
    layout.w(searchAdItem);
    g_2 lastMessageAdItem = this.lastMessageAdView;
    lastMessageAdItem.ScaleXY(100.0F, 100.0F);
    layout.w(lastMessageAdItem);
    g_2 sequencerAdItem = this.sequencerAdView;
    sequencerAdItem.ScaleXY(100.0F, 100.0F);
    layout.w(sequencerAdItem);
    // A null pacer is skipped; the public constructor always takes this branch.
    g_2 pacerView = viewCreator.createPacerView();
    if (pacerView != null) {
      pacerView.setParentItem(layout);
      layout.w(pacerView.ScaleXY(100.0F, 40.0F));
    }

    k currentView = this.currentAdView;
    v visible = v.VISIBLE;
    currentView.i(visible);
    this.searchAdView.i(visible);
    this.lastMessageAdView.i(visible);
    this.sequencerAdView.i(visible);
    this.setActualLayout(layout);
  }

  /**
   * createEmpty is called once, createTextView four times and createPacerView once, and
   * createPacerView may return null.
   */
  public interface IViewCreator {
    e_2 createEmpty();

    h_2 createTextView(String text);

    g_2 createPacerView();
  }
}
