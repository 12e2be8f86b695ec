// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	public static final Event<Start> START = Event.create(Start.class, listeners -> context -> { for (Start l : listeners) l.onStart(context); });
	public static final Event<AfterSetup> AFTER_SETUP = Event.create(AfterSetup.class, listeners -> context -> { for (AfterSetup l : listeners) l.afterSetup(context); });
	public static final Event<BeforeEntities> BEFORE_ENTITIES = Event.create(BeforeEntities.class, listeners -> context -> { for (BeforeEntities l : listeners) l.beforeEntities(context); });
	public static final Event<AfterEntities> AFTER_ENTITIES = Event.create(AfterEntities.class, listeners -> context -> { for (AfterEntities l : listeners) l.afterEntities(context); });
	public static final Event<Last> LAST = Event.create(Last.class, listeners -> context -> { for (Last l : listeners) l.onLast(context); });
	public static final Event<End> END = Event.create(End.class, listeners -> context -> { for (End l : listeners) l.onEnd(context); });

	public interface Start {
		void onStart(WorldRenderContext context);
	}

	public interface AfterSetup {
		void afterSetup(WorldRenderContext context);
	}

	public interface BeforeEntities {
		void beforeEntities(WorldRenderContext context);
	}

	public interface AfterEntities {
		void afterEntities(WorldRenderContext context);
	}

	public interface Last {
		void onLast(WorldRenderContext context);
	}

	public interface End {
		void onEnd(WorldRenderContext context);
	}
}
