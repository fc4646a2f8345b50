package com.bradetec.esb.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.service.common.impl.ContainerDeploymentParameterVariableResolver;
import com.bradetec.esb.service.common.impl.core.FileChangeManagerImpl;
import com.bradetec.esb.service.common.util.variables.PropertiesURLVariableResolver;
import com.bradetec.esb.service.common.util.variables.SystemPropertyVariableResolver;
import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.esb.service.common.util.variables.VariableResolverFactoryImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import org.junit.Test;

/**
 * Parameter values with variables resolved as the web-service invocation does it: properties
 * files, system properties and container deployment parameters.
 */
public class VariableParserTest
{
	/**
	 * FileWriter uses the platform charset, which is enough for the ASCII content written here.
	 */
	private static void write(File f, String text) throws Exception
	{
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	public void replacesVariablesInAParameterValue() throws Exception
	{
		File props = File.createTempFile("endpoint", ".properties");
		props.deleteOnExit();
		write(props, "host=localhost\nport=8080\n");
		String url = props.toURI().toString();

		VariableResolverFactoryImpl factory = new VariableResolverFactoryImpl();
		PropertiesURLVariableResolver files = new PropertiesURLVariableResolver();
		files.setFileChangeManager(new FileChangeManagerImpl());
		factory.registerResolver(files.getScheme(), files);
		SystemPropertyVariableResolver system = new SystemPropertyVariableResolver();
		factory.registerResolver(system.getScheme(), system);
		VariableParser parser = new VariableParserImpl();
		parser.setVariableResolverFactory(factory);

		System.setProperty("test.ws.path", "svc");
		// A created variable, a hand-written ${properties:...#port} and a system variable are
		// mixed. ${container:user} has no registered resolver and is left in place.
		String value = "http://" + files.createVariable(url, "host", false) + ":${properties:" + url + "#port}/"
			+ system.createVariable("test.ws.path") + "?u=${container:user}";
		String resolved = parser.replaceAllVariables(value);
		assertEquals("http://localhost:8080/svc?u=${container:user}", resolved);
		assertTrue("unresolved variables stay", parser.containsVariables(resolved));
		assertFalse(parser.containsVariables("http://localhost:8080/svc"));
	}

	@Test
	public void onlyDynamicVariablesSeeAChangedFile() throws Exception
	{
		File props = File.createTempFile("dyn", ".properties");
		props.deleteOnExit();
		write(props, "v=1\n");
		String url = props.toURI().toString();
		PropertiesURLVariableResolver files = new PropertiesURLVariableResolver();
		// The string form puts the key after '#'. The ";dynamic" suffix is part of that form.
		assertEquals("1", files.createVariable(url + "#v;dynamic").getValue());
		assertEquals("1", files.createVariable(url, "v", false).getValue());
		write(props, "v=2\n");
		// Moving the timestamp forward five seconds makes the rewrite visible even when it lands
		// within the file system's time resolution.
		props.setLastModified(props.lastModified() + 5000);
		// Order matters to these asserts: the static lookup below is asserted to give 2 only after
		// this dynamic lookup has run.
		assertEquals("2", files.createVariable(url, "v", true).getValue());
		assertEquals("2", files.createVariable(url, "v", false).getValue());
	}

	@Test
	public void recognisesWholeValueVariables()
	{
		VariableParser parser = new VariableParserImpl();
		assertTrue(parser.isVariable("${system:user.home}"));
		// Only a value that is wholly one variable counts, and a scheme is required.
		assertFalse(parser.isVariable("x${system:user.home}"));
		assertFalse(parser.isVariable("${user.home}"));
		// With no resolver factory set, getVariable returns null rather than throwing.
		assertNull("no factory for the scheme", parser.getVariable("${system:user.home}"));

		VariableResolverFactoryImpl factory = new VariableResolverFactoryImpl();
		ContainerDeploymentParameterVariableResolver container =
			new ContainerDeploymentParameterVariableResolver(Collections.singletonMap("user", "esb"));
		factory.registerResolver(container.getScheme(), container);
		parser.setVariableResolverFactory(factory);
		assertEquals("esb", parser.getVariable("${container:user}").getValue());
		// toString gives the variable's reference form, not its value.
		assertEquals("${container:user}", parser.getVariable("${container:user}").toString());
	}
}
