/*
 * Declares no fields, so any JSON object maps onto it and its content is dropped.
 */
package com.jalrolix.xemphim.network.dto;

public class NoDataDTO {
}
