/*
 * Field-free class; an instance conveys nothing but its type.
 */
package com.renmerel.zzxw.model.event;

public class RequestCategoryEvent {
}
