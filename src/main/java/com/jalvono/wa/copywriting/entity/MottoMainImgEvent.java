package com.jalvono.wa.copywriting.entity;

/**
 * Posted when a picked or themed background image is chosen in MottoActivity.
 */
public class MottoMainImgEvent {
}
