package com.elderex.qjy.common.event;

/**
 * It's empty
 */
public class EmptyPayload {
}
