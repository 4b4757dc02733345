// Stand-in for Cobblemon's capture outcome.
package com.cobblemon.mod.common.api.pokeball.catching;

public record CaptureContext(int shakes, boolean successful, boolean critical) {
}
