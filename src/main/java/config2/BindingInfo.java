/*
 * Empty class whose only role is to carry the data binding build-info annotation.
 */
package config2;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BindingInfo {

}
