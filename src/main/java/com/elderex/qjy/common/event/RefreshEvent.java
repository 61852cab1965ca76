/*
 * Event without data; KfService answers it by dismissing progress and cancelling requests.
 */
package com.elderex.qjy.common.event;

public class RefreshEvent {
}
