/*
 * Marker interface adding no members to the progress provider it extends.
 */
package com.syrodex.sdk.epvast;

import com.syrodex.sdk.epvast.player.EPAdProgressProvider;

interface VastProgressProvider extends EPAdProgressProvider {

}
