package com.jalvono.wa.copywriting.entity;

/**
 * Posted when MottoActivity closes, so the 格言 tab shows the sentence last seen there.
 */
public class MottoEvent {
}
