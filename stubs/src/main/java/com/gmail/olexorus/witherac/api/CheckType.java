// Stand-in for WitherAC's check types: the fly check only.
package com.gmail.olexorus.witherac.api;

public enum CheckType {
    FLY
}
