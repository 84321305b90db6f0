/*
 * Handles the completion of a network request made for url on behalf of owner. On an exception it
 * forwards the error through r.a. On a response, it records each redirect from the response's list
 * as a j entry in the handler's g list. It then either passes the response's b value onward or
 * reports an "Invalid response" failure. If the handler's f flag is already set, it does nothing.
 */
package com.fyber.inneractive.sdk.click;

import android.text.TextUtils;

import com.fyber.inneractive.sdk.network.f0;

import java.util.Iterator;

import unnamed.StringBuilderUtils;

public final class m implements f0 {
    public final r c;
    public final String a;
    public final String b;

    public m(r handler, String url, String owner) {
        this.c = handler;
        this.a = url;
        this.b = owner;
    }

    @Override
    public final void a(Object result, Exception exception, boolean flag) {
        c response = (c) result;
        if (!c.f) {
            if (exception != null) {
                r.a(c, null, this.a, b, exception);
            } else if (response != null) {
                String url = this.a;
                // With more than one entry in the list, url is replaced by the item getFromEnd(1,
                // ...) returns.
                if (response.a.size() > 1) {
                    url = (String) StringBuilderUtils.getFromEnd(1, response.a);
                }
                b entry = c.a(url);
                // The forwarding path runs only when url has no entry, or its entry is FAILED, and
                // the response's b is non-empty. Every redirect except url is then recorded with
                // the flag true.
                if ((entry == null || entry.a == q.FAILED) && !TextUtils.isEmpty(response.b)) {
                    r handler = c;
                    Iterator it = response.a.iterator();
                    while (it.hasNext()) {
                        String redirect = (String) it.next();
                        if (!TextUtils.equals(redirect, url)) {
                            handler.g.add(new j(redirect, true, q.INTERNAL_REDIRECT, null));
                        }
                    }
                    r.a(c, response.b, url, b, null);
                    return;
                }
                // Otherwise redirects are recorded with the flag false. If nothing was added, url
                // itself is added, so g is never empty when the failure is reported.
                r handler = c;
                Iterator it = response.a.iterator();
                while (it.hasNext()) {
                    String redirect = (String) it.next();
                    if (!TextUtils.equals(redirect, url)) {
                        handler.g.add(new j(redirect, false, q.INTERNAL_REDIRECT, null));
                    }
                }
                if (c.g.size() == 0) {
                    c.g.add(new j(url, false, q.INTERNAL_REDIRECT, null));
                }
                c.a(r.a(url, "followRedirects", "Invalid response"));
            }
        }
    }
}
