package com.pelvinor.host;

import android.opengl.GLES20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-ins for the GPU/EGL that a JVM lacks. */
public final class GlStandIns {
  private GlStandIns() {}

  /** GLES20 natives are no-ops under Robolectric; make shaders/programs "compile" and "link". */
  @Implements(GLES20.class)
  public static class ShadowGdxGLES20 {
    private static int ids;

    @Implementation
    protected static int glCreateShader(int type) { return ++ids; }

    @Implementation
    protected static int glCreateProgram() { return ++ids; }

    @Implementation
    protected static String glGetString(int name) { return ""; }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
      // Sets only the compile status, to 1, at the buffer's position; any other query leaves
      // params as given, where a driver would fill it.
      if (pname == GLES20.GL_COMPILE_STATUS) params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
      if (pname == GLES20.GL_LINK_STATUS) params.put(params.position(), 1);
    }
  }

  /** The GL10 handed to Renderer callbacks: only glGetString matters to libGDX. */
  public static GL10 gl10() {
    return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (p, m, a) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
  }

  public static EGLConfig eglConfig() { return new EGLConfig() {}; }
}
