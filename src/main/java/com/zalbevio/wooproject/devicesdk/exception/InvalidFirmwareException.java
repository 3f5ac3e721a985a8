/*
 * Checked exception with no fields or message, signalling rejected firmware.
 */
package com.zalbevio.wooproject.devicesdk.exception;

public class InvalidFirmwareException extends Exception{}
