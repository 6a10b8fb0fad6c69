package view;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Factories for the shaders used by the lighting.
 * 
 * Every shader uses the attributes and uniforms of the default
 * SpriteBatch shader, so it can be set on a (Polygon)SpriteBatch.
 */
public class Shader {
	
	/** Vertex shader shared by all shaders: passes on color and texture coordinates */
	private static final String VERTEX =
			"attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";
	
	/** Start of every fragment shader */
	private static final String FRAGMENT_HEADER =
			"#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n";
	
	/**
	 * Creates a shader that fades the alpha with the distance from a center.
	 * 
	 * Uniforms: center (screen pixels), innerRadius (full alpha inside),
	 * outerRadius (no alpha outside), both in screen pixels.
	 */
	public static ShaderProgram CreateRadiusShader() {
		String fragment = FRAGMENT_HEADER
				+ "uniform vec2 center;\n"
				+ "uniform float innerRadius;\n"
				+ "uniform float outerRadius;\n"
				+ "void main() {\n"
				+ "  float dist = distance(gl_FragCoord.xy, center);\n"
				+ "  float fade = clamp((outerRadius - dist) / max(outerRadius - innerRadius, 0.0001), 0.0, 1.0);\n"
				+ "  vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "  gl_FragColor = vec4(color.rgb, color.a * fade);\n"
				+ "}\n";
		return compile(fragment);
	}
	
	/**
	 * Creates one pass of a separable gaussian blur (nine texels read in five
	 * linearly filtered samples).
	 * 
	 * Uniforms: dir (1,0 for horizontal, 0,1 for vertical), resolution
	 * (size of the blurred texture in pixels), radius (distance between samples in pixels).
	 */
	public static ShaderProgram CreateBlurShader() {
		String fragment = FRAGMENT_HEADER
				+ "uniform vec2 dir;\n"
				+ "uniform vec2 resolution;\n"
				+ "uniform float radius;\n"
				+ "void main() {\n"
				+ "  vec2 offset = dir * radius / resolution;\n"
				+ "  vec4 sum = texture2D(u_texture, v_texCoords) * 0.2270270270;\n"
				+ "  sum += texture2D(u_texture, v_texCoords - 1.3846153846*offset) * 0.3162162162;\n"
				+ "  sum += texture2D(u_texture, v_texCoords + 1.3846153846*offset) * 0.3162162162;\n"
				+ "  sum += texture2D(u_texture, v_texCoords - 3.2307692308*offset) * 0.0702702703;\n"
				+ "  sum += texture2D(u_texture, v_texCoords + 3.2307692308*offset) * 0.0702702703;\n"
				+ "  gl_FragColor = v_color * sum;\n"
				+ "}\n";
		return compile(fragment);
	}
	
	/**
	 * Creates a shader whose output alpha is taken from a mask.
	 * 
	 * Uniform: u_mask, the texture unit of the mask. The mask is sampled
	 * at the same texture coordinates as the drawn texture.
	 */
	public static ShaderProgram CreateAlphaShader() {
		String fragment = FRAGMENT_HEADER
				+ "uniform sampler2D u_mask;\n"
				+ "void main() {\n"
				+ "  vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "  gl_FragColor = vec4(color.rgb, color.a * texture2D(u_mask, v_texCoords).a);\n"
				+ "}\n";
		return compile(fragment);
	}
	
	/** Compiles the fragment shader with the shared vertex shader */
	private static ShaderProgram compile(String fragment) {
		ShaderProgram shader = new ShaderProgram(VERTEX, fragment);
		if (!shader.isCompiled()) {
			throw new GdxRuntimeException("Could not compile shader: " + shader.getLog());
		}
		return shader;
	}
	
}
