/*
 * Builds a minimal shader whose settings callback collects what it is given. It checks that
 * loadShaderSettings() passes the program itself exactly once while the program is live and passes
 * nothing after dispose().
 */
package com.pelvinor.spiller.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.pelvinor.host.ConsoleHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shader compiles on the GPU stand-in and hands itself to its settings callback until disposed. */
@RunWith(RobolectricTestRunner.class)
public class SpiShaderProgramTest {
	@Test
	public void compilesAndLoadsSettingsUntilDisposed() {
		new ConsoleHost();
		List<ShaderProgram> settings = new ArrayList<ShaderProgram>();
		SpiShaderProgram program = new SpiShaderProgram(
				"attribute vec4 a_position; uniform mat4 u_projTrans; void main() { gl_Position = u_projTrans * a_position; }",
				"void main() { gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0); }", settings::add);
		// The compile log is the failure message, so a broken shader shows why it failed.
		assertTrue(program.getLog(), program.isCompiled());
		program.loadShaderSettings();
		assertEquals(1, settings.size());
		assertSame(program, settings.get(0));
		program.dispose();
		program.loadShaderSettings();
		// Still one entry: the call after dispose() added nothing.
		assertEquals(1, settings.size());
	}
}
