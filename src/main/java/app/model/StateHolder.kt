/*
 * Plain mutable holder of a name, file path and MD5 string, all starting empty.
 */
package app.model

class StateHolder {
    var name = ""
    var path = ""
    var md5 = ""

}
