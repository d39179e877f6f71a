[{"android":2,"iphone":1}]
