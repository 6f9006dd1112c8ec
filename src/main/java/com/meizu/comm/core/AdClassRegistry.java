/*
 * Maps four platform keys to the class names of their express native ad adapters, filling the
 * inherited classNames map when constructed.
 */
package com.meizu.comm.core;

public class AdClassRegistry extends AdapterCache<BaseExpressNativeAd<?>>
{
    public AdClassRegistry()
    {
        classNames.put("GDT", ExpressGdtNativeAdAdapter.class.getName());
        classNames.put("Mintegral", MintegralExpressNativeAdAdapter.class.getName());
        classNames.put("Toutiao", ExpressTTNativeAdAdapter.class.getName());
        classNames.put("Kuaishou", KsExpressNativeAdapter.class.getName());
    }

}
