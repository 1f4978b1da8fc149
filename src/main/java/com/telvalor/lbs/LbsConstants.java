/*
 * Empty final holder class; it declares no members.
 */
package com.telvalor.lbs;

public final class LbsConstants {
}
