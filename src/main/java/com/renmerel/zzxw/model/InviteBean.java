/*
 * Empty model class with no fields or methods.
 */
package com.renmerel.zzxw.model;

public class InviteBean {
}
