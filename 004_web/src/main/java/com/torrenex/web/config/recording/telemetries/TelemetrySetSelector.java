/*
 * Connects the telemetry tree to saved telemetry sets. A Guava Converter maps tree nodes to the
 * telemetry configs that a set stores, and maps configs back to nodes. The overrides supply the
 * dialog texts, the set class, the lookup of existing sets from the application's set service, and
 * the construction of new TelemetrySet objects.
 */
package com.torrenex.web.config.recording.telemetries;

import com.google.common.base.Converter;
import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.config.sets.TelemetrySet;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.sets.SetSupport;

import java.rmi.RemoteException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Selector to select saved sets of custom telemetries.
 */
public class TelemetrySetSelector extends SetSupport {
	private static final Converter<TelemetryNode, MBeanTelemetryConfig> TELEMETRY_CONVERTER = new Converter<TelemetryNode, MBeanTelemetryConfig>() {
		@Override
		protected MBeanTelemetryConfig doForward(@NotNull TelemetryNode node) {
			return ((TelemetryConfigNode) node).getTelemetryConfig();
		}
		
		@Override
		protected TelemetryNode doBackward(@NotNull MBeanTelemetryConfig telemetry) {
			return new TelemetryConfigNode(telemetry);
		}
	};

	public TelemetrySetSelector(SelectorEvents<TelemetryNode> setListener) {
		super(setListener, TELEMETRY_CONVERTER);
	}
	
	protected TelemetrySet createTelemetrySet(String name, Collection<MBeanTelemetryConfig> telemetries) {
		return new TelemetrySet(name, telemetries);
	}
	
	@Override
	public String getSetTitle() {
		return "The telemetries in the selected set will be added to the JVM group config.";
	}
	
	@Override
	public String getSetTypeName() {
		return "You can add saved telemetry sets to other JVM group configs.";
	}
	
	@Override
	public String getItemLabel(boolean plural) {
		return plural ? "telemetry sets" : "telemetry set";
	}
	
	@Override
	public Collection<? extends TelemetrySet> findSets() throws RemoteException {
		return getApplication().getSetService().getTelemetrySets();
	}
	
	@Override
	public Class<TelemetrySet> getSetClass() {
		return TelemetrySet.class;
	}

	@Override
	protected AbstractSet createSet(String name, Collection telemetries) {
		return createTelemetrySet(name, telemetries);
	}
}
