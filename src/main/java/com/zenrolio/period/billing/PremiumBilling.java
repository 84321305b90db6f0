/*
 * Defines the in-app product with id "premium". Its ownership is kept through the PurchaseStorage
 * passed to the constructor, and getEncodedValue supplies the fixed string that the InAppProduct
 * base class asks for.
 */
package com.zenrolio.period.billing;

import com.zenrolio.foundation.billing.product.InAppProduct;
import com.zenrolio.foundation.purchase.store.PurchaseStorage;

public class PremiumBilling extends InAppProduct
{
    public PremiumBilling(PurchaseStorage storage)
    {
        super(storage);
    }

    @Override
    public String getProductId()
    {
        return "premium";
    }

    @Override
    protected String getEncodedValue()
    {
        // Returned unchanged on every call; the literal uses Java escapes, so its runtime
        // characters differ from the source text wherever a backslash escape appears.
        return "X\\\\W\\\u007fT[Wr~d}~|R,b%WTDPSTTZVTD-TX\\\\WVr^VTDPTbAT%tq$WF'|\"[_{~B_M'eva\"C l,|Ge_Wa$_\\:Z-Elg#%rV\\Ab>'TybT]T]rg,%_A]}A\u007f #]m`f~fQXPO'\"d~$EzL]V`\\xvRdGCfx-sfmDrzCq|\"!pAea#MX~& 'oR]f-D%WrrL{bA$patEz,Dt${}mT_vA-l#VZwM\\e@xDL~Yv\",T_$q|]w}BPZ,-C'`e-M^l$V%p^gM$\u007fOxGqGSd_,T>FzP[>%\"s&W>TMgRaYpd$Mstz$gwZcL%LZfbml\\v>A`B#yBXoMyV}$:_BVZz~L{-\\^'DbX_Av#es@lQf[sd!CYLQT#vg>QV:bFqf`\\YQaqPb ,Md|V':s@A}^{Xs,dZED\\QTDTW";
    }
}
