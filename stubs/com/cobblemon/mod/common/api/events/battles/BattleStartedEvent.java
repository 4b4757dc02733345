// Stand-in for Cobblemon's battle start event: before the battle starts it can be cancelled.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.battles.PokemonBattle;

public interface BattleStartedEvent {
    final class Pre implements BattleStartedEvent {
        private final PokemonBattle battle;
        private boolean canceled;

        public Pre(PokemonBattle battle) {
            this.battle = battle;
        }

        public PokemonBattle getBattle() {
            return battle;
        }

        public void cancel() {
            canceled = true;
        }

        public boolean isCanceled() {
            return canceled;
        }
    }
}
