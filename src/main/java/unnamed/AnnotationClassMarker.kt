/*
 * Marker meta-annotation, usable only on annotation classes, retained at runtime.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention
annotation class AnnotationClassMarker
