/*
 * Empty public class; it declares no fields, methods or behavior.
 */
package com.renmerel.zzxw.contract;

public class PlainContractHolder {
}
