/*
 * Holds a label and an AdUnitConfiguration subtype together as one value; both are fixed by the
 * constructor and only read back through the two getters.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public class MediatedAdInfo {
    private final String label;
    private final Class<? extends AdUnitConfiguration> mediatedAdType;
    
    public MediatedAdInfo(String label, Class<? extends AdUnitConfiguration> mediatedAdType) 
    {
        this.label = label;
        this.mediatedAdType = mediatedAdType;
    }
    
    public String getLabel() {
        return label;
    }
    
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return mediatedAdType;
    }
}
