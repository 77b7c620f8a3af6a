/*
 * Declares an empty type with no fields or methods, so its instances carry no data.
 */
package com.jalvono.wa.copywriting.loginAndVip.model;

public class UserEvent {
}
